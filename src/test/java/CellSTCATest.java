/*
 * Drives CellSTCA and CellRCCA on small rings and checks movement, stopping, the rear check and
 * the collected statistics, ending with a whole density sweep written to data/RCCA.csv. Most tests
 * seed one car at x = 30 through the density field, add cars with setInitialState, and pin some
 * with m_velocityMax = 0 so they stand. Collection is a static switch read when the cell is built,
 * so it is set before createRoad or initialize and turned off after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class CellSTCATest
{
	@After
	public void	collectOff()
	{
		Collect.setIsCollect( false );
	}
	/**
	 * A road of 31 cells seeded as Init does, with one car at x = 30.
	 */
	CellSTCA	createRoad( String className, String speeddown )
	{
		MainPanel	mainPanel = new MainPanel( 0 );
		mainPanel.initialize( className, 31, 3, 1 );
		CellSTCA	cell = (CellSTCA)mainPanel.m_cellObject;
		cell.m_txDensity.setText( "0.04" );
		cell.m_txInitialPosition.setText( "2" );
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
			// Velocities 2, 3, 4, 5 and then the maximum 5 take the car from 30 to 1, 4, 8, 13 and
			// 18, wrapping at 31.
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
		// From 29 the gap to the standing car at 30 is zero, so the follower halts there for good.
		assertEquals( 29, car.m_x );
		assertEquals( 0, car.m_velocity );
	}

	@Test
	public void	rearCheckKeepsDriverFromSpeedingDown()
	{
		// A speed-down of 1 makes nextDouble() < 1 always true, so only a rear check can spare a
		// moving car.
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

	@Test
	public void	collectDataCountsJamsStopsAndEscapes()
	{
		Collect.setIsCollect( true );
		CellSTCA	cell = createRoad( "CellSTCA", "0" );
		Collect		collect = cell.m_collect;
		collect.m_ignoreCalcCount = 0;
		cell.getRoadUnit( 15, 0 ).setInitialState( true );
		cell.getRoadUnit( 14, 0 ).setInitialState( true );
		cell.getRoadUnit( 5, 0 ).setInitialState( true );
		cell.getRoadUnit( 15, 0 ).getCar().m_velocityMax = 0;
		CellTraffic.Car	lone = cell.getRoadUnit( 5, 0 ).getCar();
		lone.m_velocityMax = 0;
		cell.executeCells();		// 14 and 15 stand: one jam; 5 stands alone; 30 passes the end
		// Only 14 starts a run, since 13 is not stopped, so the count is 1. Car 5 has no stopped
		// neighbour and adds nothing to the length.
		assertEquals( 1, collect.m_countJam );
		assertEquals( 2, collect.m_sumOfJamLength );
		assertEquals( 3, collect.m_velocity0Count );
		// The car from 30 moves 2 cells to x = 1, so xNext < x and one pass of the ring's end is
		// recorded at velocity 2.
		assertEquals( 1, collect.m_carCount );
		assertEquals( 2.0, collect.m_sumOfVelocity, 0.0 );
		lone.m_velocityMax = 5;
		cell.executeCells();		// the lone car moves after standing one step
		// Standing one step left m_countStop at 1. Moving now records it and starts m_countRun,
		// which reaches 1 within this step.
		assertEquals( 1, collect.m_countofCarEscapedFromJam );
		assertEquals( 1.0, collect.m_allCountofStepEscapedFromJam, 0.0 );
		lone.m_velocityMax = 0;
		cell.executeCells();		// and stops again after moving one step at 1
		assertEquals( 1, collect.m_countOfCarsCollectedEscapedFromJams );
		assertEquals( 1, collect.m_countOfTimeEscapedFromJams );
		// Stopping again reports the run of 1 step and the velocity 1 the car had before this
		// step.
		assertEquals( 1, collect.m_lastVelocityEscapedFromJams );
	}

	@Test
	public void	densitySweepWritesOneRowPerDensityThenStops() throws Exception
	{
		File		file = new File( "data/RCCA.csv" );
		file.delete();
		Collect.setIsCollect( true );
		MainPanel	mainPanel = new MainPanel( 0 );
		mainPanel.initialize( "CellRCCA", 20, 4, 1 );		// a road of 20, 4 rows of history
		Collect		collect = ((CellRCCA)mainPanel.m_cellObject).m_collect;
		collect.m_ignoreCalcCount = 2;
		collect.m_unitCalcCount = 3;
		mainPanel.startThread();
		Thread		thread = mainPanel.m_threadme;
		thread.join( 60000 );
		assertNull( mainPanel.m_threadme );

		List<String>	lines = Files.readAllLines( file.toPath() );
		assertEquals( 1 + 19, lines.size() );
		assertEquals( 27, lines.get( 0 ).split( "," ).length );
		String[]	column = null;
		for ( int i = 1; i < lines.size(); i ++ ) {
			column = lines.get( i ).split( "," );
			double	density = Double.parseDouble( column[ 0 ] );
			// Rows start at 0.1 and rise by 0.05 up to 1.0, which gives the 19 rows counted above.
			assertEquals( 0.05 + 0.05 * i, density, 1e-9 );
			assertEquals( "0.2,0.5,2", column[ 1 ] + "," + column[ 2 ] + "," + column[ 3 ] );
			int		velocityCount = 0;
			for ( int v = 5; v <= 10; v ++ ) {
				velocityCount += Integer.parseInt( column[ v ] );
			}
			// For example, density 0.35 puts 7 cars on 20 cells, so the six columns sum to 21.
			assertEquals( (int)( 20 * density ) * 3, velocityCount );		// every car, every step
			// over the 3 measured steps, not the 5 counted with the warm-up
			double	aveOfVelocity = Double.parseDouble( column[ 13 ] );
			int		carCount = Integer.parseInt( column[ 15 ] );
			if ( carCount > 0 ) {
				assertEquals( aveOfVelocity * 3 / carCount, Double.parseDouble( column[ 12 ] ), 1e-9 );
			}
		}
		// At 1.0 every car stands in one jam that fills the ring.
		assertEquals( "1.0", column[ 4 ] );
		// On a full ring no stopped car has a moving left neighbour, so the count stays 0 and
		// collectData sets it to 1, with a length of 20.
		assertEquals( "1.0,20.0", column[ 18 ] + "," + column[ 19 ] );
	}
}
