/*
 * Runs a grid whose last y row holds cars: each occupied unit points to a Car, and m_listCar holds
 * every live car. Seeding creates one Car per true cell. Each step scrolls history rows up, lets
 * every car compute its next values, drops cars whose recalc returns false, calls the collectData
 * hook, commits the cars and then commits the last row's status. Unlike CellBasic, this class
 * builds no neighbour links.
 */
import java.util.Enumeration;
import java.util.Vector;

//=============================================================================
//  ｾﾙのﾋﾞｭｰ関係の基本。
//=============================================================================
public class CellTraffic extends Cell
{
	/**
	 * Receives the per-row cell count from createUnit only if it is set before that call.
	 */
	Collect			m_collect;
	public class UnitTraffic extends Cell.Unit
	{
		public UnitTraffic()
		{
		}
		Car		m_car = null;
		Car		getCar()
		{
			return	m_car;
		}
		/**
		 * Occupancy becomes visible only after update commits m_statusNext.
		 */
		void	setCar( Car car )
		{
			setStatusNext( true );
			m_car	= car;
		}
		void	removeCar()
		{
			setStatusNext( false );
			m_car	= null;
		}
		/**
		 * After super sets the status, a true cell gets a new car at this unit's grid order, which
		 * is also added to m_listCar.
		 */
		void	setInitialState( boolean state )
		{
			super.setInitialState( state );
			if ( state == true ) {
				Car		car = (Car)createCarInstance();
				car.setLocation( getXOrder(), getYOrder(), getZOrder() );
				m_listCar.add( car );
				setCar( car );
			} else {
				removeCar();
			}
		}
		void	copyStatus( Cell.Unit unit )
		{
			super.copyStatus( unit );
			// Shares the Car reference rather than copying the car, so history rows point at the
			// same live objects.
			m_car	= ((UnitTraffic)unit).m_car;
		}
	}
	Object	createUnitInstance()
	{
		return	new UnitTraffic();
	}
	boolean	createUnit( Integer xMax, Integer yMax, Integer zMax )
	{
		m_cellular		= new Unit[ zMax.intValue() ][ yMax.intValue() ][ xMax.intValue() ];
		m_cellularXMax	= xMax.intValue();
		m_cellularYMax	= yMax.intValue();
		m_cellularZMax	= zMax.intValue();
		for ( int z = 0; z < m_cellularZMax; z ++ ) {
			for ( int y = 0; y < m_cellularYMax; y ++ ) {
				for ( int x = 0; x < m_cellularXMax; x ++ ) {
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

		if ( m_collect != null ) {
			// X * Z is the number of cells in one row across all layers.
			m_collect.setCellularMax( m_cellularXMax * m_cellularZMax );
		}

		return	true;
	}
	void	initializeCellsStatus()
	{
		// Cleared first because seeding adds a new car for every true cell; otherwise old cars
		// would stay in the list.
		m_listCar.removeAllElements();
		super.initializeCellsStatus();
	}
	boolean	executeCells()
	{
		for ( int z = 0; z < m_cellularZMax; z ++ ) {
			for ( int y = 0; y < m_cellularYMax - 1; y ++ ) {
				for ( int x = 0; x < m_cellularXMax; x ++ ) {
					m_cellular[ z ][ y ][ x ].copyStatus( m_cellular[ z ][ y + 1 ][ x ] );
				}
			}
		}
		//---------------------------------------------------------------------
		//	車の移動を計算。
		//---------------------------------------------------------------------
		Vector	vectorRemove = new Vector();
		// Cars returning false are collected and removed afterwards, so m_listCar is not changed
		// while it is being enumerated.
		for ( Enumeration enumeration = m_listCar.elements(); enumeration.hasMoreElements(); ) {
			Car car = (Car)enumeration.nextElement();
			if ( false == car.recalc() ) {
				//	除去する車。
				vectorRemove.add( car );
			}
		}
		for ( Enumeration enumeration = vectorRemove.elements(); enumeration.hasMoreElements(); ) {
			Car car = (Car)enumeration.nextElement();
			m_listCar.remove( car );
		}

		//---------------------------------------------------------------------
		//	集計。
		//---------------------------------------------------------------------
		collectData();

		//---------------------------------------------------------------------
		//	車の移動結果を反映。
		//---------------------------------------------------------------------
		for ( Enumeration enumeration = m_listCar.elements(); enumeration.hasMoreElements(); ) {
			Car car = (Car)enumeration.nextElement();
			car.update();
		}
		//---------------------------------------------------------------------
		//	位置の変更を反映。
		//---------------------------------------------------------------------
		for ( int z = 0; z < m_cellularZMax; z ++ ) {
			int		y = m_cellularYMax - 1;
			for ( int x = 0; x < m_cellularXMax; x ++ ) {
				m_cellular[ z ][ y ][ x ].update();
			}
		}

		// The result comes from the endOneCalc hook, which returns true in this base version.
		return	endOneCalc( m_density );
	}
	void	collectData()
	{
	}
	boolean	endOneCalc( double density )
	{
		return	true;
	}
	Object	createCarInstance()
	{
		return	new Car();
	}
	Vector	m_listCar = new Vector();
	public class Car
	{
		//		基本
		int		m_x;
		int		m_y;
		int		m_z;
		/**
		 * Next values are set during a step and copied to the current ones by update.
		 */
		int		m_xNext;
		int		m_yNext;
		int		m_zNext;
		//		固有
		int		m_velocity;
		int		m_velocityNext;
		int		m_velocityMax;
		int		m_velocityMin;
		/**
		 * Not assigned here, so it starts at 0.
		 */
		int		m_progress;
		Car()
		{
			setInitialParam();
		}
		void	copy( Car car )
		{
			m_x				= car.m_x;
			m_y				= car.m_y;
			m_z				= car.m_z;
			m_xNext			= car.m_xNext;
			m_yNext			= car.m_yNext;
			m_zNext			= car.m_zNext;
			m_velocity		= car.m_velocity;
			m_velocityNext	= car.m_velocityNext;
			m_velocityMax	= car.m_velocityMax;
			m_velocityMin	= car.m_velocityMin;
			m_progress		= car.m_progress;
		}
		int		getVelocity()
		{
			return	m_velocity;
		}
		int		getVelocityNext()
		{
			return	m_velocityNext;
		}
		int		getProgress()
		{
			return	m_progress;
		}
		/**
		 * Sets the current and next position together, so a new car's first update does not move
		 * it.
		 */
		void	setLocation( int xOrder, int yOrder, int zOrder )
		{
			m_x	= m_xNext = xOrder;
			m_y	= m_yNext = yOrder;
			m_z	= m_zNext = zOrder;
		}
		void	setInitialParam()
		{
			m_velocity		= m_velocityNext = 1;
			// ５段階にする。
			m_velocityMax	= 5;
			// 最小値確保
			m_velocityMin	= 1;
		}
		/**
		 * The base car stays in the list and leaves its next values unchanged.
		 */
		boolean	recalc()
		{
			return	true;
		}
		void	update()
		{
			m_velocity	= m_velocityNext;
			m_x			= m_xNext;
			m_y			= m_yNext;
			m_z			= m_zNext;
		}
	}
}
