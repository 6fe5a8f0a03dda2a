/*
 * Holds a cellular grid indexed [z][y][x] with its seeding parameters, screen layout and painting.
 * Building and stepping are left to subclasses through createUnit and executeCells, which return
 * false here. Text-field edits reach the grid through applyDisplayElements. A density change
 * reseeds the grid through initializeCellsStatus, which seeds only the last y row. m_cellular is
 * filled only by a subclass createUnit, so that must run before the methods that index it.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

//=============================================================================
//  ｾﾙのﾋﾞｭｰ関係の基本。
//=============================================================================
public class Cell
{
	//=========================================================================
	// ｾﾙの状態設定パラメータ。
	//=========================================================================
	int			m_initialPosition = 0;		// 初期位置。隣接するｾﾙ同士がかたまりにならない様にする。
	/**
	 * Fraction of cells to seed; seeding treats values above 1.0 as 1.0.
	 */
	double		m_density = 0.1;			// 密度。
	//
	JTextField	m_txDensity					= new JTextField( "" + m_density );
	JTextField	m_txInitialPosition			= new JTextField( "" + m_initialPosition );
	//
	void	setDisplayElements( Container container, Container northPanel )
	{
		northPanel.add( new JLabel( " density" ) );
		northPanel.add( m_txDensity );
		northPanel.add( new JLabel( " init pos" ) );
		northPanel.add( m_txInitialPosition );
	}
	//
	void	applyDisplayElements()
	{
		// Each field is parsed on its own; a value that fails to parse is printed and the previous
		// value is kept.
		double		densityOld = m_density;
		try {
			m_density = Double.parseDouble( m_txDensity.getText().trim() );
		} catch( NumberFormatException ex ) {
			System.out.println( "density " + ex );
		}
		try {
			m_initialPosition = Integer.parseInt( m_txInitialPosition.getText().trim() );
		} catch( NumberFormatException ex ) {
			System.out.println( "init pos " + ex );
		}
		// Only a density change reseeds, so a new initial position alone waits for the next
		// reseed.
		if ( densityOld != m_density ) {
			initializeCellsStatus();
		}
	}

	/**
	 * Steps the density, wrapping past 1.0, shows the new value and reseeds; returns the old
	 * value. For example, 0.95 + 0.1 exceeds 1.0, so 1.0 is subtracted first, giving 0.05.
	 */
	double	addDensity( double delta )
	{
		double		densityOld = m_density;
		m_density = addDouble( m_density, delta, 1.0 );
		m_txDensity.setText( "" + m_density );
		initializeCellsStatus();
		return	densityOld;
	}

	/**
	 * Rounds the sum to seven decimals by scaling by 10^7, adding 0.5 and truncating through an
	 * int cast, so 0.1 + 0.2 becomes 0.3.
	 */
	double	addDouble( double doubleOld, double delta )
	{
		return	(int)( ( doubleOld + delta ) * 10000000.0 + 0.5 ) / 10000000.0;
	}
	/**
	 * Subtracts doubleMax once when the sum would exceed it; a sum exactly equal to doubleMax is
	 * kept.
	 */
	double	addDouble( double doubleOld, double delta, double doubleMax )
	{
		if ( doubleOld + delta > doubleMax ) {
			doubleOld = doubleOld - doubleMax;
		}
		return	addDouble( doubleOld, delta );
	}
	/**
	 * An overflowing sum falls back to doubleDefault instead of wrapping.
	 */
	double	addDouble( double doubleOld, double delta, double doubleMax, double doubleDefault )
	{
		if ( doubleOld + delta > doubleMax ) {
			return	addDouble( doubleDefault, 0.0 );
		}
		return	addDouble( doubleOld, delta );
	}

	MainPanel	m_mainPanel = null;
	JLabel		m_statusLabel = null;
	void	setMainPanel( MainPanel mainPanel, JLabel statusLabel )
	{
		m_mainPanel		= mainPanel;
		m_statusLabel	= statusLabel;
	}
	void	stopExecute()
	{
		//	計算のスレッドを止める。
		if ( m_mainPanel != null ) {
			m_mainPanel.stopThread();
		}
	}
	Unit[][][]	m_cellular;
	/**
	 * Status changes happen in two phases: a rule writes m_statusNext and update commits it, so
	 * neighbours read in mid-step still show their old values.
	 */
	public class Unit
	{
		int		m_xOrder;
		int		m_yOrder;
		int		m_zOrder;
		int		m_xPosition		= 0;
		int		m_yPosition		= 0;
		int		m_width			= 0;
		int		m_height		= 0;

		boolean	m_status		= false;
		boolean	m_statusNext	= false;

		/**
		 * Counts consecutive setStatus(true) calls; any false resets it to 0.
		 */
		int		m_nStatusTrueCount	= 0;

		boolean	recalc()
		{
			return	false;
		}

		void	setOrder( int xOrder, int yOrder, int zOrder )
		{
			m_xOrder= xOrder;
			m_yOrder= yOrder;
			m_zOrder= zOrder;
		}

		int		getXOrder()
		{
			return	m_xOrder;
		}
		int		getYOrder()
		{
			return	m_yOrder;
		}
		int		getZOrder()
		{
			return	m_zOrder;
		}

		void	setLocation( int xPosition, int yPosition, int width, int height )
		{
			m_xPosition		= xPosition;
			m_yPosition		= yPosition;
			m_width			= width;
			m_height		= height;
		}

		Color	getStatusTrueColor()
		{
			return	Color.blue;
		}
		/**
		 * The outline uses g's current colour, which paintCells sets to black; the fill is inset
		 * one pixel so the outline stays visible.
		 */
		void	paint( Graphics g )
		{
			g.drawRect( m_xPosition, m_yPosition, m_width, m_height );
			if ( m_status == true ) {
				Color color = g.getColor();
				g.setColor( getStatusTrueColor() );
				g.fillRect( m_xPosition + 1, m_yPosition + 1, m_width - 1, m_height - 1 );
				g.setColor( color );
			}
		}

		/**
		 * setDefaultState runs first and restarts the count, so a seeded true cell starts at 1.
		 */
		void	setInitialState( boolean state )
		{
			setDefaultState();
			if ( state == true ) {
				setStatus( true );
			} else {
				setStatus( false );
			}
		}
		void	setDefaultState()
		{
			setStatus( false );
		}

		void	setStatus( boolean status )
		{
			if ( status == true ) {
				m_nStatusTrueCount ++;
			} else {
				m_nStatusTrueCount	= 0;
			}
			m_status		= status;
		}
		/**
		 * Copies the fields directly, bypassing setStatus, so the count is carried over rather
		 * than incremented.
		 */
		void	copyStatus( Unit unit )
		{
			m_status		= unit.m_status;
			m_statusNext	= unit.m_statusNext;
			m_nStatusTrueCount = unit.m_nStatusTrueCount;
		}
		boolean	getStatus()
		{
			return	m_status;
		}
		boolean	getStatusNext()
		{
			return	m_statusNext;
		}
		int		getStatusTrueCount()
		{
			return	m_nStatusTrueCount;
		}
		void	setStatusNext( boolean status )
		{
			m_statusNext = status;
		}
		void	update()
		{
			setStatus( m_statusNext );
		}
	}

	int		m_cellularXMax = 0;
	int		m_cellularYMax = 0;
	int		m_cellularZMax = 0;
	/**
	 * Clears every cell, then seeds only the last y row (columnNo) of each layer, numbering those
	 * cells z * m_cellularXMax + x as one list.
	 */
	void	initializeCellsStatus()
	{
		for ( int i2 = 0; i2 < m_cellularZMax; i2 ++ ) {
			for ( int i = 0; i < m_cellularYMax; i ++ ) {
				for ( int j = 0; j < m_cellularXMax; j ++ ) {
					m_cellular[ i2 ][ i ][ j ].setDefaultState();
				}
			}
		}
		Vector		vector = new Vector();
		int		columnNo = m_cellularYMax - 1;
		for ( int i2 = 0; i2 < m_cellularZMax; i2 ++ ) {
			for ( int i = 0; i < m_cellularXMax; i ++ ) {
				vector.add( new Integer( i2 * m_cellularXMax + i ) );
			}
		}
		int		cells = m_cellularZMax * m_cellularXMax;
		// A density above 1.0 seeds every cell. For example, 10 cells at 0.3 gives 3 true cells,
		// area 3 and remain 1.
		int		nTrueCount = (int)( cells * Math.min( m_density, 1.0 ) );
		int		nTrueArea = cells / Math.max( nTrueCount, 1 );			// 密度(1/3)の場合に連続倍率(3)
		int		nTrueRemain = cells - nTrueCount * nTrueArea;	// 連続ｾﾙの多いｸﾞﾙｰﾌﾟの数
		int		nTruePos = 0;
		Random	random = new Random();
		for ( int i = 0; i < nTrueCount; i ++ ) {
			Integer		element;
			// Mode 0 picks at random, mode 1 picks a consecutive run, and mode 2 picks evenly
			// spaced cells.
			switch ( m_initialPosition ) {
			case 0:
				element = (Integer)vector.remove( (int)( random.nextDouble() * vector.size() ) );
				break;
			case 1:
				{
					// Always takes list position 10, giving cells 10, 11, 12, ...; once 10 or
					// fewer remain, it takes from the end (9, 8, ...).
					int		oneSetCell = 10;
					if ( vector.size() <= oneSetCell ) {
						element = (Integer)vector.remove( vector.size() - 1 );
					} else {
						element = (Integer)vector.remove( oneSetCell );
					}
				}
				break;
			case 2:
				// Each removal shifts later indices down by one, so a step of nTrueArea - 1 lands
				// nTrueArea cells further on; the first nTrueRemain steps use nTrueArea. With 10
				// cells, 3 true, area 3 and remain 1, positions 3, 5 and 7 pick cells 3, 6 and 9.
				if ( i < nTrueRemain ) {
					nTruePos += nTrueArea;
					element = (Integer)vector.remove( nTruePos );
				} else {
					nTruePos += nTrueArea - 1;
					element = (Integer)vector.remove( nTruePos );
				}
				break;
			default:
				// An unknown mode returns at the first pick, so nothing is seeded and
				// setInitialState(false) is never called.
				System.out.println( "m_initialPosition error - " + m_initialPosition );
				return;
			}
			// Decodes the index: with m_cellularXMax 50, index 123 is layer 2, x 23.
			m_cellular[ element.intValue() / m_cellularXMax ][ columnNo ][ element.intValue() % m_cellularXMax ].setInitialState( true );
		}
		// Unpicked cells still get setInitialState(false) so that subclass overrides can clear
		// per-cell data.
		for ( Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ) {
			Integer		element = (Integer)enumeration.nextElement();
			m_cellular[ element.intValue() / m_cellularXMax ][ columnNo ][ element.intValue() % m_cellularXMax ].setInitialState( false );
		}
	}
	void	initializeCellsLocation( Dimension dimensionScreen )
	{
		//	ｾﾙの大きさを制御。
		int		width = (int)( dimensionScreen.getWidth() / m_cellularXMax );
		int		height= (int)( dimensionScreen.getHeight()/ m_cellularYMax );
		// 両端になるべく同じ隙間を空ける。
		int		xSpace	= (int)( ( dimensionScreen.getWidth() - width * m_cellularXMax ) / 2.0 );
		int		ySpace	= (int)( ( dimensionScreen.getHeight()- height* m_cellularYMax ) / 2.0 );
		for ( int i2 = 0; i2 < m_cellularZMax; i2 ++ ) {
			for ( int i = 0; i < m_cellularYMax; i ++ ) {
				for ( int j = 0; j < m_cellularXMax; j ++ ) {
					m_cellular[ i2 ][ i ][ j ].setLocation( xSpace + j * width, ySpace + i * height, width, height );
				}
			}
		}
	}

	void	paintCells( Graphics g )
	{
		Color	colorArchive = g.getColor();
		g.setColor( Color.black );
		for ( int i2 = 0; i2 < m_cellularZMax; i2 ++ ) {
			for ( int i = 0; i < m_cellularYMax; i ++ ) {
				for ( int j = 0; j < m_cellularXMax; j ++ ) {
					m_cellular[ i2 ][ i ][ j ].paint( g );
				}
			}
		}
		g.setColor( colorArchive );
	}
	boolean	createUnit( Integer xMax, Integer yMax, Integer zMax )
	{
		return	false;
	}
	boolean	executeCells()
	{
		return	false;
	}
}
