/*
 * Builds RCCAPanel with no host. Each class name given must yield a main panel whose cell has that
 * class, and a run started with repaint 0 must keep going until the stop action ends it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RCCAPanelTest
{
	@Test
	public void	buildsOneTabForEachCellClassNamed()
	{
		String[]	itemCell = { "CellRCCA", "CellSTCA", "Cell184", "Cell090" };	// as in RCCAFrame
		RCCAPanel	panel = new RCCAPanel( null, 100, 100, 1, 10, itemCell );
		for ( int i = 0; i < itemCell.length; i ++ ) {
			assertEquals( itemCell[ i ], panel.m_mainPanel[ i ].m_cellObject.getClass().getName() );
		}
	}

	@Test
	public void	startWithRepaintZeroStepsUntilStop() throws Exception
	{
		RCCAPanel	panel = new RCCAPanel( null, 20, 5, 1, 0, new String[]{ "Cell184" } );
		MainPanel	mainPanel = panel.m_mainPanel[ 0 ];
		mainPanel.m_txExecuteOfRepaint.setText( "0" );
		panel.acStart.actionPerformed( null );
		Thread		thread = mainPanel.m_threadme;
		thread.join( 300 );
		// Still alive after 300 ms shows the run does not end by itself.
		assertTrue( thread.isAlive() );
		panel.acStop.actionPerformed( null );
		thread.join( 5000 );
		assertFalse( thread.isAlive() );
	}
}
