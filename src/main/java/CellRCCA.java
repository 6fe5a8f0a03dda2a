/*
 * Adds a rear check to the stochastic traffic cell. Before a moving car's random speed-down, the
 * driver, with probability m_rearConf, looks back over m_numberOfCellsOfRearConf cells and keeps
 * its speed if any of them holds a car. Both values are read from text fields added after the
 * parent's, and each step's end passes them on for the RCCA.csv rows.
 */
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTextField;

//=============================================================================
//	RCCA(後方確認)のｾﾙ。STCAに後方確認を加える。
//=============================================================================
public class CellRCCA extends CellSTCA
{
	double		m_rearConf = 0.5;				// 後方確認の確率。
	int			m_numberOfCellsOfRearConf = 2;	// 後方確認するｾﾙ数。
	JTextField	m_txRearConf				= new JTextField( "" + m_rearConf );
	JTextField	m_txNumberOfCellsOfRearConf	= new JTextField( "" + m_numberOfCellsOfRearConf );

	public CellRCCA()
	{
		super( "RCCA.csv" );
	}
	void	setDisplayElements( Container container, Container northPanel )
	{
		super.setDisplayElements( container, northPanel );
		northPanel.add( new JLabel( " rear conf" ) );
		northPanel.add( m_txRearConf );
		northPanel.add( new JLabel( " rear cells" ) );
		northPanel.add( m_txNumberOfCellsOfRearConf );
	}
	void	applyDisplayElements()
	{
		super.applyDisplayElements();
		try {
			m_rearConf = Double.parseDouble( m_txRearConf.getText().trim() );
		} catch( NumberFormatException ex ) {
			System.out.println( "rear conf " + ex );
		}
		try {
			m_numberOfCellsOfRearConf = Integer.parseInt( m_txNumberOfCellsOfRearConf.getText().trim() );
		} catch( NumberFormatException ex ) {
			System.out.println( "rear cells " + ex );
		}
	}
	boolean	endOneCalc( double density )
	{
		return	endOneCalc( density, m_rearConf, m_numberOfCellsOfRearConf );
	}
	/**
	 * With probability m_rearConf the driver looks back over the rear cells (committed states).
	 */
	boolean	isRearConfirmed( Car car )
	{
		// nextDouble is in [0, 1), so 1 always looks back and 0 never does.
		if ( m_random.nextDouble() >= m_rearConf ) {
			return	false;
		}
		for ( int i = 1; i <= m_numberOfCellsOfRearConf; i ++ ) {
			// Cells wrap, so a car at x = 0 checking 2 cells on a ring of 31 looks at 30 and 29.
			if ( getRoadUnit( car.m_x - i, car.m_z ).getStatus() == true ) {
				return	true;
			}
		}
		return	false;
	}
}
