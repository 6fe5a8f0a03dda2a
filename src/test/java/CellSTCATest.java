import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CellSTCATest
{
	/**
	 * A road of 31 cells seeded as Init does, with one car at x = 30.
	 */
	CellSTCA	createRoad( String className, String speeddown )
	{
		MainPanel	mainPanel = new MainPanel( 0 );
		mainPanel.initialize( className, 31, 3, 1 );
		CellSTCA	cell = (CellSTCA)mainPanel.m_cellObject;
		cell.m_txDensity.setText( "0.04" );
		cell.m_txInitialiPosition.setText( "2" );
		cell.m_txSpeeddown.setText( speeddown );
		mainPanel.applyDisplayElements();
		return	cell;
	}
	int		countOccupied( CellSTCA cell )
	{
		int		count = 0;
		for ( int x = 0; x < cell.m_cellularXMax; x ++ ) {
			if ( cell.getRoadUnit( x, 0 ).getStatus() ) {
				count ++;
			}
		}
		return	count;
	}

	@Test
	public void	freeCarSpeedsUpByOneToItsMaximum()
	{
		CellSTCA	cell = createRoad( "CellSTCA", "0" );
		CellTraffic.Car	car = cell.getRoadUnit( 30, 0 ).getCar();
		int[]		velocity = { 2, 3, 4, 5, 5 };
		int			x = 30;
		for ( int i = 0; i < velocity.length; i ++ ) {
			cell.executeCells();
			x = ( x + velocity[ i ] ) % 31;
			assertEquals( velocity[ i ], car.m_velocity );
			assertEquals( x, car.m_x );
			assertSame( car, cell.getRoadUnit( x, 0 ).getCar() );
			assertEquals( 1, countOccupied( cell ) );
		}
	}

	@Test
	public void	carStopsRightBehindStandingCar()
	{
		CellSTCA	cell = createRoad( "CellSTCA", "0" );
		cell.getRoadUnit( 30, 0 ).getCar().m_velocityMax = 0;
		cell.getRoadUnit( 10, 0 ).setInitialState( true );
		CellTraffic.Car	car = cell.getRoadUnit( 10, 0 ).getCar();
		for ( int i = 0; i < 10; i ++ ) {
			cell.executeCells();
			assertEquals( 2, cell.m_listCar.size() );
			assertEquals( 2, countOccupied( cell ) );
		}
		assertEquals( 29, car.m_x );
		assertEquals( 0, car.m_velocity );
	}

	@Test
	public void	rearCheckKeepsDriverFromSpeedingDown()
	{
		CellRCCA	cell = (CellRCCA)createRoad( "CellRCCA", "1" );
		cell.m_txRearConf.setText( "1" );
		cell.m_txNumberOfCellsOfRearConf.setText( "two" );		// not a number: stays 2
		cell.applyDisplayElements();
		cell.getRoadUnit( 10, 0 ).setInitialState( true );
		cell.getRoadUnit( 8, 0 ).setInitialState( true );
		CellTraffic.Car	front = cell.getRoadUnit( 10, 0 ).getCar();
		CellTraffic.Car	behind = cell.getRoadUnit( 8, 0 ).getCar();
		cell.executeCells();
		assertEquals( 2, front.m_velocity );		// a car at 8 or 9: keeps its speed
		assertEquals( 0, behind.m_velocity );		// none at 6 or 7: 1 (gap), sped down to 0
	}
}
