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

	/**
	 * Shows the step on the status label.
	 */
	boolean	endOneCalc( double density )
	{
		int		sumOfVelocity = 0;
		for ( Enumeration enumeration = m_listCar.elements(); enumeration.hasMoreElements(); ) {
			sumOfVelocity += ((Car)enumeration.nextElement()).m_velocity;
		}
		m_statusLabel.setText( "density " + density + "   cars " + m_listCar.size()
				+ "   velocity " + String.format( "%.2f", (double)sumOfVelocity / m_listCar.size() ) );
		return	true;
	}

	Object	createCarInstance()
	{
		return	new CarSTCA();
	}
	public class CarSTCA extends Car
	{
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
