/*
 * Node of a 2D scene tree drawn on an Android Canvas. Each node keeps a position, anchor, size,
 * scale, rotation and alpha, and a list of children sorted lazily by z-order and then by insertion
 * sequence. Drawing walks the tree: each node refreshes its cached screen position when marked
 * dirty, builds its matrix from its parent's, and draws negative-z children, then itself, then the
 * rest. Animations attached to a node are also registered with AnimationScheduler.
 */
package sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

public class SceneNode implements Comparator {
	private SceneNode parent = null;
	private boolean visible = true;
	private long tagValue = 0;
	private Object tag = null;
	private int zOrder = 0;
	/**
	 * Insertion sequence number that keeps children with equal zOrder in the order they were
	 * added.
	 */
	private long order = 0;
	/**
	 * Set when a child is added; the sort itself waits until the next draw.
	 */
	private boolean sortPending = false;
	
	private LinkedList<SceneNode> children = new LinkedList<SceneNode>();
	
	/**
	 * When set, screenPosition is stale and is recomputed from the parent chain on the next
	 * updateTransform.
	 */
	private boolean transformDirty = false;
	private Point screenPosition = new Point();
	private LinkedList<Animation> animations = new LinkedList<Animation>();
	private Matrix matrix = new Matrix();
	/**
	 * Reused by applyMatrix for each pivot point it maps.
	 */
	private float[] scratchPoints = new float[2];
	/**
	 * Scratch point per node used by computeScreenPosition, so recursion through parents never
	 * shares one.
	 */
	private Point parentOffset = new Point();
	
	protected Point position = new Point();
	protected PointF anchor = new PointF(0, 0);
	protected int width = 0;
	protected int height = 0;
	protected PointF scale = new PointF(1, 1);
	protected PointF scalePivot = new PointF(0.5f, 0.5f);
	protected float rotation = 0;
	protected PointF rotationPivot = new PointF(0.5f, 0.5f);
	protected int alpha = 255;
	protected Rect bounds = new Rect();

	/**
	 * Draws this node and its subtree; root is the canvas base matrix and parent is the parent
	 * node's full matrix, or null at the top.
	 */
	private void drawTree(Canvas canvas, Paint paint, Matrix root,
			Matrix parent) {
		if (!visible) {
			return;
		}
		
		ensureSorted();
		
		updateTransform();
		
		SceneNode node;
		// Saves the incoming paint alpha to restore after the subtree; each node's alpha replaces
		// it rather than multiplying with the parent's.
		int alpha = paint.getAlpha();
		
		paint.setAlpha(this.alpha);
		applyMatrix(parent);
		
		if (children.size() != 0) {
			node = null;
			
			// Children with a negative z-order are drawn below this node
			Iterator<SceneNode> it = children.iterator();
			boolean ahead = false;
			while (it.hasNext()) {
				node = it.next();
				if (node.zOrder >= 0) {
					ahead = true;
					break;
				}
				
				node.drawTree(canvas, paint, root, matrix);
			}
			
			// Each child's drawTree leaves the canvas at root, so this node's matrix is applied
			// again before it draws itself.
			canvas.setMatrix(root);
			canvas.concat(matrix);
			
			draw(canvas, paint);
			
			// When the loop breaks, the first child with non-negative zOrder has already been
			// taken from the iterator, so it is drawn here before the iterator continues.
			if (ahead) {
				node.drawTree(canvas, paint, root, matrix);
			}
			
			while (it.hasNext()) {
				it.next().drawTree(canvas, paint, root, matrix);
			}
		} else {
			canvas.setMatrix(root);
			canvas.concat(matrix);
			
			draw(canvas, paint);
		}
		
		canvas.setMatrix(root);
		paint.setAlpha(alpha);
		
		this.order = 0;
	}

	/**
	 * Static counter shared by all nodes; each added child gets a larger number, so later
	 * additions sort after earlier ones with the same zOrder.
	 */
	private static long sequence = 0;
	private static long nextSequence() {
		return ++sequence;
	}
	
	private void sortChildren() {
		if (sortPending) {
			Collections.sort(children, this);
			sortPending = false;
		}
	}

	/**
	 * Sums anchored positions from the root down: the root writes its own, each descendant adds
	 * its own. Example: parent at (100,50) with anchor 0, child at (10,10) sized 20x20 with anchor
	 * (0.5,0.5) gives (100,50) plus (0,0), so (100,50).
	 */
	private void computeScreenPosition(Point point) {
		if (parent == null) {
			applyAnchor(point);
		} else {
			parent.computeScreenPosition(point);
			applyAnchor(parentOffset);
			point.offset(parentOffset.x, parentOffset.y);
		}
	}

	protected void ensureSorted() {
		if (sortPending) {
			sortChildren();
		}
	}
	
	/**
	 * Returns early when already dirty, so descendants are not revisited.
	 */
	protected void markDirty() {
		if (transformDirty) {
			return;
		}
		
		transformDirty = true;

		for (SceneNode child : children) {
			child.markDirty();
		}
	}
	
	public Point getScreenPosition() {
		return screenPosition;
	}
	
	/**
	 * Walks up to the root first, so every dirty ancestor has its flag cleared too; each position
	 * is rebuilt from the whole chain.
	 */
	protected void updateTransform() {
		if (parent != null) {
			parent.updateTransform();
		}
		
		if (transformDirty) {
			refreshTransform();
		}
	}
	
	public void clearAnimations() {
		Iterator<Animation> it = animations.iterator();
		while (it.hasNext()) {
			Animation animation = it.next();
			AnimationScheduler.remove(animation);
		}
		
		animations.clear();
	}
	
	/**
	 * Lower zOrder comes first; ties go by insertion sequence, giving a stable draw order.
	 */
	public int compareZOrder(SceneNode a, SceneNode b) {
		return a.zOrder < b.zOrder ? -1
				: a.zOrder > b.zOrder ? 1
				: a.order < b.order ? -1
				: a.order > b.order ? 1
				: 0;
	}
	
	public void clear() {
		clearAnimations();
		clearChildren();
		
		parent = null;
	}
	
	public void setPosition(float x, float y) {
		setPosition((int)x, (int)y);
	}
	
	public void setScaleWithPivot(float sx, float sy, float px, float py) {
		this.scale.set(sx, sy);
		setScalePivot(px, py);
	}
	
	public void setPosition(int x, int y) {
		markDirty();
		position.set(x, y);
	}
	
	/**
	 * The alpha is not clamped. With propagate, every descendant gets the same value.
	 */
	public void setAlpha(final int alpha, boolean propagate) {
		this.alpha = alpha;
		
		if (!propagate) {
			return;
		}
		
		for (SceneNode child : children) {
			child.setAlpha(alpha, propagate);
		}
	}
	
	public void setTag(long tag) {
		this.tagValue = tag;
	}
	
	protected void draw(Canvas screen, Paint paint) {
	}
	
	public void draw(Canvas canvas, Paint paint, Matrix root) {
		drawTree(canvas, paint, root, null);
	}
	
	/**
	 * Starts from the parent's matrix, then scales and rotates about pivots given as fractions of
	 * this node's bounds. Each pivot is mapped through the matrix built so far because postScale
	 * and postRotate take pivots in already-transformed coordinates. Example: bounds left 100,
	 * width 40 and pivot 0.5 give x 120 before mapping.
	 */
	protected void applyMatrix(Matrix parent) {
		if (parent == null) {
			matrix.reset();
		} else {
			matrix.set(parent);
		}
		
		width = getWidth();
		height = getHeight();
		bounds.set(screenPosition.x, screenPosition.y, screenPosition.x + width, screenPosition.y + height);
		
		scratchPoints[0] = bounds.left + (width * scalePivot.x);
		scratchPoints[1] = bounds.top + (height * scalePivot.y);
		matrix.mapPoints(scratchPoints);
		matrix.postScale(scale.x, scale.y, scratchPoints[0], scratchPoints[1]);
		
		scratchPoints[0] = bounds.left + (width * rotationPivot.x);
		scratchPoints[1] = bounds.top + (height * rotationPivot.y);
		matrix.mapPoints(scratchPoints);
		matrix.postRotate(rotation, scratchPoints[0], scratchPoints[1]);
	}
	
	public void setPosition(Point position) {
		setPosition(position.x, position.y);
	}
	
	public void setSize(Rect size) {
		setSize(size.width(), size.height());
	}
	
	public void addChild(SceneNode child) {
		if (child == null) {
			return;
		}
		
		addChildAt(child, child.zOrder);
	}

	public void addChildAt(SceneNode child, int zOrder) {
		if (child == null) {
			return;
		}
				
		sortPending = true;
		child.parent = this;
		child.order = nextSequence();
		child.zOrder = zOrder;
		child.markDirty();
		children.addLast(child);
	}

	/**
	 * Target and list change only for a new animation, but the scheduler is called every time.
	 */
	public void addAnimation(Animation animation) {
		if (!animations.contains(animation)) {
			animation.setTarget(this);
			animations.add(animation);
		}
		
		AnimationScheduler.add(animation);
	}
	
	/**
	 * Anchor is a fraction of size: position (50,50), size 20x10 and anchor (0.5,1) give (40,40).
	 */
	public void applyAnchor(Point screenPosition) {
		screenPosition.x = position.x - (int)(getWidth() * anchor.x);
		screenPosition.y = position.y - (int)(getHeight() * anchor.y);
	}
	
	/**
	 * Values outside 0..1 fall back to 0 rather than being clamped.
	 */
	public void setAnchor(float x, float y) {
		markDirty();
		x = x < 0 || x > 1 ? 0 : x;
		y = y < 0 || y > 1 ? 0 : y;
		anchor.set(x, y);
	}
	
	public void setSize(int width, int height) {
		markDirty();
		this.width = width;
		this.height = height;
	}
	
	public void removeChild(SceneNode child) {
		if (child == null) {
			return;
		}
		
		Iterator<SceneNode> it = children.iterator();
		while (it.hasNext()) {
			if (it.next() == child) {
				it.remove();
				break;
			}
		}
	}
	
	public void removeAnimation(Animation animation) {
		AnimationScheduler.remove(animation);
		animations.remove(animation);
	}

	public void setScale(float x, float y) {
		setScaleWithPivot(x, y, 0.5f, 0.5f);
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	protected void refreshTransform() {
		if (transformDirty) {
			computeScreenPosition(screenPosition);
			transformDirty = false;
		}
	}
	
	/**
	 * Out-of-range pivots fall back to the center, 0.5.
	 */
	public void setScalePivot(float x, float y) {
		x = x < 0 || x > 1 ? 0.5f : x;
		y = y < 0 || y > 1 ? 0.5f : y;
		this.scalePivot.set(x, y);
	}
	
	public boolean isVisible() {
		return visible;
	}

	/**
	 * The tag is truncated to int.
	 */
	public int getTag() {
		return (int)tagValue;
	}

	/**
	 * Rebuilds the matrix through every ancestor on each call, using screen positions as last
	 * refreshed.
	 */
	public Matrix getMatrix() {
		applyMatrix(parent != null ? parent.getMatrix() : null);
		return matrix;
	}

	public int getX() {
		return position.x;
	}

	public int getY() {
		return position.y;
	}
	
	public Point getPosition() {
		return position;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public Rect getBounds() {
		return bounds;
	}
	
	public PointF getScale() {
		return scale;
	}
	
	public PointF getScalePivot() {
		return scalePivot;
	}
	
	public int getAlpha() {
		return alpha;
	}
	
	/**
	 * Each child clears its own animations and children recursively before this list empties.
	 */
	public void clearChildren() {
		for (SceneNode child : children) {
			child.clear();
		}
		
		children.clear();
	}
	
	public void detach() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}
	
	/**
	 * Detaches from the parent first, then tears down animations and the subtree.
	 */
	public void remove() {
		detach();
		clear();
	}

	//Comparator interface, orders children by z-order, then by insertion order
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareZOrder((SceneNode)lhs, (SceneNode)rhs);
	}
}
