import java.awt.Container;
import java.util.Enumeration;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JTextField;

//=============================================================================
//	STCA(確率的交通ｾﾙｵｰﾄﾏﾄﾝ)のｾﾙ。
//=============================================================================
public class CellSTCA extends CellTraffic
{
	double		m_speeddown = 0.2;			// ランダム減速の確率。
	JTextField	m_txSpeeddown = new JTextField( "" + m_speeddown );
	Random		m_random = new Random();

	public CellSTCA()
	{
		this( "STCA.csv" );
	}
	/**
	 * Collection is switched on before the panels are built, so the collector exists before
	 * createUnit hands it the road's size.
	 */
	CellSTCA( String collectFilename )
	{
		if ( Collect.isCollect() ) {
			m_collect = new Collect();
			m_collect.initialize( collectFilename );
		}
	}
	void	setDisplayElements( Container container, Container northPanel )
	{
		super.setDisplayElements( container, northPanel );
		northPanel.add( new JLabel( " speeddown" ) );
		northPanel.add( m_txSpeeddown );
	}
	void	applyDisplayElements()
	{
		super.applyDisplayElements();
		try {
			m_speeddown = Double.parseDouble( m_txSpeeddown.getText().trim() );
		} catch( NumberFormatException ex ) {
			System.out.println( "speeddown " + ex );
		}
	}

	/**
	 * The bottom row of layer z is a ring road: x wraps at both ends.
	 */
	UnitTraffic	getRoadUnit( int x, int z )
	{
		return	(UnitTraffic)m_cellular[ z ][ m_cellularYMax - 1 ][ Math.floorMod( x, m_cellularXMax ) ];
	}
	/**
	 * A car behind within the rear cells keeps the driver from speeding down. STCA has no rear
	 * check.
	 */
	boolean	isRearConfirmed( Car car )
	{
		return	false;
	}

	//=========================================================================
	//	集計。
	//=========================================================================
	boolean	isStopped( int x, int z )
	{
		Car		car = getRoadUnit( x, z ).getCar();
		return	car != null && car.m_velocityNext == 0;
	}
	void	collectData()
	{
		if ( m_collect == null ) {
			return;
		}
		for ( Enumeration enumeration = m_listCar.elements(); enumeration.hasMoreElements(); ) {
			CarSTCA car = (CarSTCA)enumeration.nextElement();
			m_collect.setDataAllPosition( car.m_velocityNext );
			if ( car.m_xNext < car.m_x ) {
				//	ﾘﾝｸﾞの端を通過した。
				m_collect.setDataCheckPoint( car.m_velocityNext );
			}
			if ( car.m_velocityNext == 0 ) {
				if ( car.m_countRun >= 0 ) {
					//	渋滞を抜けた車がまた止まった。
					m_collect.setDataCountOfTimeAndVelocityEscapedFromJams( car.m_countRun, car.m_velocity );
					car.m_countRun = -1;
				}
				car.m_countStop ++;
			} else {
				if ( car.m_velocity == 0 ) {
					//	止まっていた車が動き出した。
					m_collect.setDataCountStop( car.m_countStop );
					car.m_countStop = 0;
					car.m_countRun = 0;
				}
				if ( car.m_countRun >= 0 ) {
					car.m_countRun ++;
				}
			}
		}
		// A jam is a run of two or more stopped cars in adjacent cells.
		for ( int z = 0; z < m_cellularZMax; z ++ ) {
			int		count = 0;
			int		length = 0;
			for ( int x = 0; x < m_cellularXMax; x ++ ) {
				if ( isStopped( x, z ) && ( isStopped( x - 1, z ) || isStopped( x + 1, z ) ) ) {
					length ++;
					if ( false == isStopped( x - 1, z ) ) {
						count ++;
					}
				}
			}
			if ( count == 0 && length > 0 ) {
				//	ひとつの渋滞がﾘﾝｸﾞを埋めている。
				count = 1;
			}
			m_collect.setDataJamCountLength( count, length );
		}
	}
	boolean	endOneCalc( double density )
	{
		return	endOneCalc( density, 0.0, 0 );
	}
	/**
	 * Shows the step on the status label. While collecting, a finished parameter set moves the
	 * density on by 0.05; once it wraps past 1.0 the sweep is over and the run stops.
	 */
	boolean	endOneCalc( double density, double rearConf, int numberOfCellsOfRearConf )
	{
		int		sumOfVelocity = 0;
		for ( Enumeration enumeration = m_listCar.elements(); enumeration.hasMoreElements(); ) {
			sumOfVelocity += ((Car)enumeration.nextElement()).m_velocity;
		}
		m_statusLabel.setText( "density " + density + "   cars " + m_listCar.size()
				+ "   velocity " + String.format( "%.2f", (double)sumOfVelocity / m_listCar.size() ) );

		if ( m_collect == null ) {
			return	true;
		}
		m_collect.endOneCalc( density, m_speeddown, rearConf, numberOfCellsOfRearConf );
		if ( m_collect.isNextParameter() ) {
			m_collect.initNextParameter();
			if ( addDensity( 0.05 ) > m_density ) {
				//	全ての密度を計算した。
				return	false;
			}
		}
		return	true;
	}

	Object	createCarInstance()
	{
		return	new CarSTCA();
	}
	public class CarSTCA extends Car
	{
		int		m_countStop = 0;		// 止まっていたｽﾃｯﾌﾟ数。
		int		m_countRun = -1;		// 渋滞を抜けてから動いたｽﾃｯﾌﾟ数。抜けていなければ -1。

		/**
		 * The rules read only committed states (getStatus), so no car sees another's move of this
		 * step.
		 */
		boolean	recalc()
		{
			//	加速。
			int		velocity = Math.min( m_velocity + 1, m_velocityMax );
			//	前の車の手前で止まる。
			int		gap = 0;
			while ( gap < velocity && false == getRoadUnit( m_x + gap + 1, m_z ).getStatus() ) {
				gap ++;
			}
			velocity = Math.min( velocity, gap );
			//	ランダム減速。
			if ( velocity > 0 && false == isRearConfirmed( this ) && m_random.nextDouble() < m_speeddown ) {
				if ( m_collect != null ) {
					m_collect.setDataPlbOccur( velocity );
				}
				velocity --;
			}
			//	移動。
			m_velocityNext	= velocity;
			m_xNext			= ( m_x + velocity ) % m_cellularXMax;
			m_progress		+= velocity;
			if ( velocity > 0 ) {
				if ( getRoadUnit( m_x, m_z ).getCar() == this ) {
					getRoadUnit( m_x, m_z ).removeCar();
				}
				getRoadUnit( m_xNext, m_z ).setCar( this );
			}
			return	true;
		}
	}
}
