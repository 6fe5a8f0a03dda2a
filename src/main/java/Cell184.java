/*
 * Supplies cells whose true states advance one step toward x + 1 when the next cell is free, and
 * colours each true cell by how long it has stayed true.
 */
import java.awt.Color;

//=============================================================================
//	ﾙｰﾙ(184)のｾﾙ。
//=============================================================================
public class Cell184 extends CellBasic
{
	Object	createUnitInstance()
	{
		return	new Unit184();
	}

	public class Unit184 extends UnitBasic 
	{
		public Unit184()
		{
		}
		/**
		 * A true count of 1 or less gives the inherited blue, 2 to 3 gives orange, and 4 or more
		 * gives red.
		 */
		Color	getStatusTrueColor()
		{
			int		statusTrueCount = getStatusTrueCount();
			if ( statusTrueCount <= 1 ) {
				return	super.getStatusTrueColor();
			}
			if ( statusTrueCount <= 3 ) {
				return	Color.orange;
			} else {
				return	Color.red;
			}
		}
		/**
		 * A true cell stays true only if its x + 1 neighbour is true; a false cell becomes true if
		 * its x - 1 neighbour is true.
		 */
		boolean	recalc()
		{
			boolean		status = false;
			boolean		neiDownRight= getNeighborStatus( EVEN_EVEN_RIGHT );			//	右下
			boolean		neiDownLeft	= getNeighborStatus( EVEN_EVEN_LEFT );			//	左下

			boolean		statusActual =  getStatus();
			if ( statusActual == true ) {
				if ( neiDownRight == true ) {
					status = true;
				} else {
					status = false;
				}
			} else {
				//	空白のｾﾙへ行く。
				//	ﾗｽﾞﾍﾞﾘの先頭車がひとつ後ろへ行く。
				if ( neiDownLeft == true ) {
					//	隣の車が流れてくる。
					status = true;
				} else {
					status = false;
				}
			}

			setStatusNext( status );
			return	true;
		}
	}
}
