/*
 * Steps the elementary rule cells once from a single seed on a ring of 31. Rule 90 must light just
 * the seed's two neighbours, and rule 184 must move the car one cell, both wrapping past the end.
 * The last test checks seeding across layers and at a density under one car.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CellBasicTest
{
	/**
	 * A road of 31 cells seeded as Init does, with one true cell at x = 30, stepped once.
	 */
	boolean[]	stepSingleSeed( String className )
	{
		MainPanel	mainPanel = new MainPanel( 0 );
		mainPanel.initialize( className, 31, 5, 1 );
		Cell		cell = mainPanel.m_cellObject;
		cell.m_txDensity.setText( "0.04" );
		cell.m_txInitialPosition.setText( "2" );
		mainPanel.applyDisplayElements();
		mainPanel.execute();
		boolean[]	row = new boolean[ 31 ];
		for ( int x = 0; x < 31; x ++ ) {
			row[ x ] = cell.m_cellular[ 0 ][ 4 ][ x ].getStatus();
		}
		return	row;
	}

	@Test
	public void	rule090FillsExactlyTheSeedsNeighbours()
	{
		boolean[]	row = stepSingleSeed( "Cell090" );
		for ( int x = 0; x < 31; x ++ ) {
			// The neighbours of 30 are 29 and 31 wrapped to 0, and the seed itself turns off.
			assertEquals( "x = " + x, x == 29 || x == 0, row[ x ] );
		}
	}

	@Test
	public void	rule184MovesFreeCarOneCell()
	{
		boolean[]	row = stepSingleSeed( "Cell184" );
		for ( int x = 0; x < 31; x ++ ) {
			assertEquals( "x = " + x, x == 0, row[ x ] );
		}
	}

	@Test
	public void	seedsEachLayerAndToleratesLessThanOneCell()
	{
		MainPanel	mainPanel = new MainPanel( 0 );
		mainPanel.initialize( "Cell184", 10, 3, 2 );
		Cell		cell = mainPanel.m_cellObject;
		cell.m_txDensity.setText( "0.5" );
		cell.m_txInitialPosition.setText( "2" );
		mainPanel.applyDisplayElements();
		for ( int z = 0; z < 2; z ++ ) {
			for ( int x = 0; x < 10; x ++ ) {
				assertEquals( "z = " + z + ", x = " + x, x % 2 == 1, cell.m_cellular[ z ][ 2 ][ x ].getStatus() );
			}
		}
		// 0.01 of 10 cells is 0.1 car, so the row must stay empty without failing.
		cell.m_txDensity.setText( "0.01" );
		mainPanel.applyDisplayElements();
		for ( int x = 0; x < 10; x ++ ) {
			assertEquals( false, cell.m_cellular[ 0 ][ 2 ][ x ].getStatus() );
		}
	}
}
