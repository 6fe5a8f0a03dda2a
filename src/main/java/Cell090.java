//=============================================================================
//	ﾙｰﾙ(90)のｾﾙ。
//=============================================================================
public class Cell090 extends CellBasic
{
	/**
	 * Factory called by CellBasic.createUnit for every grid position.
	 */
	Object	createUnitInstance()
	{
		return	new Unit090();
	}

	public class Unit090 extends UnitBasic 
	{
		public Unit090()
		{
		}
		/**
		 * The next state is left XOR right, using the wrapped x - 1 and x + 1 neighbours in the
		 * same row; the cell's own state does not affect the result. For example, left true and
		 * right false gives true.
		 */
		boolean	recalc()
		{
			boolean		status;
			boolean		neiDownRight= getNeighborStatus( EVEN_EVEN_RIGHT );
			boolean		neiDownLeft	= getNeighborStatus( EVEN_EVEN_LEFT );
			boolean		statusActual =  getStatus();
			if ( neiDownLeft == false ) {
				if ( statusActual == true ) {
					if ( neiDownRight == true ) {
						status = true;
					} else {
						status = false;
					}
				} else {
					if ( neiDownRight == true ) {
						status = true;
					} else {
						status = false;
					}
				}
			} else {
				if ( statusActual == true ) {
					if ( neiDownRight == true ) {
						status = false;
					} else {
						status = true;
					}
				} else {
					if ( neiDownRight == true ) {
						status = false;
					} else {
						status = true;
					}
				}
			}
			setStatusNext( status );
			return	true;
		}
	}
}
