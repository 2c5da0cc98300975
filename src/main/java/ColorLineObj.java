// One run of length pixels of one original color on row y, starting at column x.

public class ColorLineObj {
	public int color;
	public int x;
	public int y;
	public int length;

	public ColorLineObj(int color, int x, int y, int length) {
		this.color = color;
		this.x = x;
		this.y = y;
		this.length = length;
	}
}
