/*
 * Extends the grid with a wrapped 3D neighbourhood and a step that scrolls history. createUnit
 * fills m_cellular through the overridable createUnitInstance factory and registers each unit's 26
 * neighbours, wrapping every axis so opposite edges meet. executeCells shifts rows up by one to
 * keep past generations visible, runs recalc on the last y row only, then commits that row in a
 * second pass.
 */
import java.util.HashMap;

//=============================================================================
//  ｾﾙのﾋﾞｭｰ関係の基本。
//=============================================================================
public class CellBasic extends Cell
{
	/**
	 * Neighbour code = (dz + 1) * 9 + (dy + 1) * 3 + (dx + 1), giving 0 to 26: UP/EVEN/DOWN means
	 * dz +1/0/-1, FRONT/EVEN/BACK means dy -1/0/+1, and LEFT/CENTER/RIGHT means dx -1/0/+1.
	 * EVEN_EVEN_CENTER, 13, is the unit itself and is never registered.
	 */
	static final int		UP_FRONT_RIGHT		= 9 * 2 + 3 * 0 + 2;
	static final int		UP_FRONT_CENTER		= 9 * 2 + 3 * 0 + 1;
	static final int		UP_FRONT_LEFT		= 9 * 2 + 3 * 0 + 0;
	static final int		UP_EVEN_RIGHT		= 9 * 2 + 3 * 1 + 2;
	static final int		UP_EVEN_CENTER		= 9 * 2 + 3 * 1 + 1;
	static final int		UP_EVEN_LEFT		= 9 * 2 + 3 * 1 + 0;
	static final int		UP_BACK_RIGHT		= 9 * 2 + 3 * 2 + 2;
	static final int		UP_BACK_CENTER		= 9 * 2 + 3 * 2 + 1;
	static final int		UP_BACK_LEFT		= 9 * 2 + 3 * 2 + 0;
	//
	static final int		EVEN_FRONT_RIGHT	= 9 * 1 + 3 * 0 + 2;
	static final int		EVEN_FRONT_CENTER	= 9 * 1 + 3 * 0 + 1;
	static final int		EVEN_FRONT_LEFT		= 9 * 1 + 3 * 0 + 0;
	static final int		EVEN_EVEN_RIGHT		= 9 * 1 + 3 * 1 + 2;
	static final int		EVEN_EVEN_CENTER	= 9 * 1 + 3 * 1 + 1;
	static final int		EVEN_EVEN_LEFT		= 9 * 1 + 3 * 1 + 0;
	static final int		EVEN_BACK_RIGHT		= 9 * 1 + 3 * 2 + 2;
	static final int		EVEN_BACK_CENTER	= 9 * 1 + 3 * 2 + 1;
	static final int		EVEN_BACK_LEFT		= 9 * 1 + 3 * 2 + 0;
	//
	static final int		DOWN_FRONT_RIGHT	= 9 * 0 + 3 * 0 + 2;
	static final int		DOWN_FRONT_CENTER	= 9 * 0 + 3 * 0 + 1;
	static final int		DOWN_FRONT_LEFT		= 9 * 0 + 3 * 0 + 0;
	static final int		DOWN_EVEN_RIGHT		= 9 * 0 + 3 * 1 + 2;
	static final int		DOWN_EVEN_CENTER	= 9 * 0 + 3 * 1 + 1;
	static final int		DOWN_EVEN_LEFT		= 9 * 0 + 3 * 1 + 0;
	static final int		DOWN_BACK_RIGHT		= 9 * 0 + 3 * 2 + 2;
	static final int		DOWN_BACK_CENTER	= 9 * 0 + 3 * 2 + 1;
	static final int		DOWN_BACK_LEFT		= 9 * 0 + 3 * 2 + 0;
	public class UnitBasic extends Unit
	{
		public UnitBasic()
		{
		}
		/**
		 * Keys are boxed codes; lookups work because Integer compares by value.
		 */
		HashMap	m_neighbor			= new HashMap();
		void	setNeighbor( Unit neighbor, int xPosition, int yPosition, int zPosition )
		{
			setNeighbor( neighbor, ( zPosition + 1 ) * 9 + ( yPosition + 1 ) * 3 + ( xPosition + 1 ) );
		}
		void	setNeighbor( Unit neighbor, int neighborPosition )
		{
			m_neighbor.put( new Integer( neighborPosition ), neighbor );
		}
		Unit	getNeighbor( int neighborPosition )
		{
			return	(Unit)m_neighbor.get( new Integer( neighborPosition ) );
		}
		/**
		 * A code with no entry, such as 13, falls back to getNoNeighborDefaultStatus, which
		 * subclasses may override.
		 */
		boolean	getNeighborStatus( int neighborPosition )
		{
			Unit	unit = getNeighbor( neighborPosition );
			if ( unit == null ) {
				return		getNoNeighborDefaultStatus();
			}
			return	unit.getStatus();
		}
		boolean	getNoNeighborDefaultStatus()
		{
			return	false;
		}
	}
	/**
	 * Subclasses return their own UnitBasic subtype, which createUnit casts when registering
	 * neighbours.
	 */
	Object	createUnitInstance()
	{
		return	new UnitBasic();
	}
	boolean	createUnit( Integer xMax, Integer yMax, Integer zMax )
	{
		m_cellular		= new Unit[ zMax.intValue() ][ yMax.intValue() ][ xMax.intValue() ];
		m_cellularXMax	= xMax.intValue();
		m_cellularYMax	= yMax.intValue();
		m_cellularZMax	= zMax.intValue();
		for ( int z = 0; z < m_cellular.length; z ++ ) {
			for ( int y = 0; y < m_cellular[ z ].length; y ++ ) {
				for ( int x = 0; x < m_cellular[ z ][ y ].length; x ++ ) {
					// Any exception while creating a unit, such as a failed cast, makes createUnit
					// return false with the grid only partly built.
					try {
						m_cellular[ z ][ y ][ x ] = (Unit)createUnitInstance();
						m_cellular[ z ][ y ][ x ].setOrder( x, y, z );
					} catch ( Exception ex ) {
						System.out.println( ex );
						return	false;
					}
				}
			}
		}

		for ( int z = 0; z < m_cellular.length; z ++ ) {
			for ( int y = 0; y < m_cellular[ z ].length; y ++ ) {
				for ( int x = 0; x < m_cellular[ z ][ y ].length; x ++ ) {
					//	周囲のｾﾙを端で折り返して隣接ｾﾙとして登録する。
					for ( int zz = z - 1; zz <= z + 1; zz ++ ) {
						for ( int yy = y - 1; yy <= y + 1; yy ++ ) {
							for ( int xx = x - 1; xx <= x + 1; xx ++ ) {
								if ( xx == x && yy == y && zz == z ) {
								} else {
									int		x1 = xx;
									int		y1 = yy;
									int		z1 = zz;
									if ( x1 < 0 ) {
										x1 = m_cellular[ z ][ y ].length - 1;
									} else if ( x1 >= m_cellular[ z ][ y ].length ) {
										x1 = 0;
									}
									if ( y1 < 0 ) {
										y1 = m_cellular[ z ].length - 1;
									} else if ( y1 >= m_cellular[ z ].length ) {
										y1 = 0;
									}
									if ( z1 < 0 ) {
										z1 = m_cellular.length - 1;
									} else if ( z1 >= m_cellular.length ) {
										z1 = 0;
									}
									((UnitBasic)m_cellular[ z ][ y ][ x ]).setNeighbor( m_cellular[ z1 ][ y1 ][ x1 ], xx - x, yy - y, zz - z );
								}
							}
						}
					}
				}
			}
		}
		return	true;
	}
	boolean	executeCells()
	{
		// Rows are walked in increasing y, so row y + 1 is still unchanged when it is copied into
		// row y and the old top row is dropped. The last row is reached after all copies, so row
		// last - 1 already mirrors its current state.
		for ( int z = 0; z < m_cellular.length; z ++ ) {
			for ( int y = 0; y < m_cellular[ z ].length; y ++ ) {
				if ( y == m_cellular[ z ].length - 1 ) {
					for ( int x = 0; x < m_cellular[ z ][ y ].length; x ++ ) {
						m_cellular[ z ][ y ][ x ].recalc();
					}
				} else {
					for ( int x = 0; x < m_cellular[ z ][ y ].length; x ++ ) {
						m_cellular[ z ][ y ][ x ].copyStatus( m_cellular[ z ][ y + 1 ][ x ] );
					}
				}
			}
		}

		// Committing in a separate pass ensures that every recalc reads its neighbours' old
		// status.
		for ( int z = 0; z < m_cellular.length; z ++ ) {
			int		y = m_cellular[ z ].length - 1;
			for ( int x = 0; x < m_cellular[ z ][ y ].length; x ++ ) {
				m_cellular[ z ][ y ][ x ].update();
			}
		}
		return	true;
	}
}
