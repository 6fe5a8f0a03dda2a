import static org.junit.Assert.assertEquals;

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
}
