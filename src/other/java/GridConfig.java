/**
 * Grid settings: cell size 11 by 2 and six column values copied into a new array.
 */
public final class GridConfig {
	public short[] columns = null;
	public short cellWidth;
	public short cellHeight;
	
	public GridConfig() {
		short[] defaults =	{9, 11, 12, 14, 19, 29};

        cellWidth = 11;
		cellHeight = 2;
		columns = new short[defaults.length];
		for(int i = 0; i < columns.length; i++){
			columns[i] = defaults[i];
		}
	}
}
