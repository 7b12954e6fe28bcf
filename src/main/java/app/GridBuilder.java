package app;

/**
 * Marks the group a selected tile belongs to and, for two tiles or more, launches its pieces and
 * scores it.
 */
public final class GridBuilder {

	private BoardCanvas canvas;
	public int[][] grid;
	public int groupSize = 0;

	public GridBuilder(BoardCanvas canvas) {
		this.canvas = canvas;
	}

	public final void build(int rows, int columns) {
		grid = new int[rows][columns];
	}

	public final void select(int kind, int row, int column) {
		build(BoardCanvas.rows, BoardCanvas.columns);
		groupSize = 0;
		mark(kind, row, column);
		if (groupSize < 2)
			return;
		for (int i = 0; i < BoardCanvas.rows; i++)
			for (int j = 0; j < BoardCanvas.columns; j++)
				canvas.pieces[i][j] = grid[i][j] == 1 ? new Particle(canvas, kind,
						canvas.tiles[i][j].x, canvas.tiles[i][j].y) : null;
		// The square makes one large group pay more than several small ones.
		int points = groupSize * groupSize * 20;
		BoardCanvas.score += points;
		String digits = String.valueOf(points);
		int[] frames = new int[digits.length()];
		for (int i = 0; i < frames.length; i++)
			frames[i] = digits.charAt(i) - '0';
		canvas.pointsDisplay.setLayout(BoardCanvas.cursorX, BoardCanvas.cursorY, frames);
		BoardCanvas.animating = true;
		if (SoundSettings.soundEnabled)
			canvas.soundPlayer.play(0);
	}

	private void mark(int kind, int row, int column) {
		if (row < 0 || row >= BoardCanvas.rows || column < 0 || column >= BoardCanvas.columns
				|| grid[row][column] == 1 || canvas.tiles[row][column].kind != kind)
			return;
		grid[row][column] = 1;
		groupSize++;
		mark(kind, row - 1, column);
		mark(kind, row + 1, column);
		mark(kind, row, column - 1);
		mark(kind, row, column + 1);
	}
}
