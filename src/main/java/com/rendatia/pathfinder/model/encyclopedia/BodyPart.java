package com.rendatia.pathfinder.model.encyclopedia;

/**
 * An area of the body picture: four corner points (in the picture's design size, any order),
 * the part's id and name, the side it is on (front 0, back 1, either 2) and the sex it belongs to
 * (male 0, female 1, either 2). A part may open into finer parts (its container).
 */
public class BodyPart {

	private static final int ANY = 2;

	public String ID;
	public String name;
	private final double[] xs;
	private final double[] ys;
	private final int side;
	private final int sex;
	private PartsContainer container;

	public BodyPart(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String ID,
			String name, int side, int sex) {
		this.xs = new double[] { x1, x2, x3, x4 };
		this.ys = new double[] { y1, y2, y3, y4 };
		this.ID = ID;
		this.name = name;
		this.side = side;
		this.sex = sex;
		orderAroundCentre();
	}

	/** Puts the corners in order around their centre, so they form a simple polygon. */
	private void orderAroundCentre() {
		double cx = (xs[0] + xs[1] + xs[2] + xs[3]) / 4, cy = (ys[0] + ys[1] + ys[2] + ys[3]) / 4;
		for (int i = 1; i < 4; i++) {
			for (int j = i; j > 0 && angle(j, cx, cy) < angle(j - 1, cx, cy); j--) {
				double tx = xs[j], ty = ys[j];
				xs[j] = xs[j - 1];
				ys[j] = ys[j - 1];
				xs[j - 1] = tx;
				ys[j - 1] = ty;
			}
		}
	}

	private double angle(int i, double cx, double cy) {
		return Math.atan2(ys[i] - cy, xs[i] - cx);
	}

	void scale(double sx, double sy) {
		for (int i = 0; i < 4; i++) {
			xs[i] *= sx;
			ys[i] *= sy;
		}
	}

	boolean matches(float x, float y, int side, int sex) {
		if (this.side != ANY && this.side != side)
			return false;
		if (this.sex != ANY && this.sex != sex)
			return false;
		boolean inside = false;
		for (int i = 0, j = 3; i < 4; j = i++) {
			if ((ys[i] > y) != (ys[j] > y)
					&& x <= (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i])
				inside = !inside;
		}
		if (inside)
			return true;
		// A degenerate area (a line) still takes touches on its bounding box.
		double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
		double maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
		double maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return (maxX - minX < 1 || maxY - minY < 1) && x >= minX && x <= maxX && y >= minY
				&& y <= maxY;
	}

	public PartsContainer getContainer() {
		return container;
	}

	public void setContainer(PartsContainer container) {
		this.container = container;
	}
}
