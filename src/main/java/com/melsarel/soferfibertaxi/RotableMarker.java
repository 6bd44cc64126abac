/*
 * Map marker whose bitmap is drawn turned by a bearing. draw converts the position to pixels,
 * skips the bitmap when its unrotated box misses the canvas, then rotates the underlying Android
 * canvas around the marker point, draws and restores. setBearing only stores the angle, which
 * shows on the next draw.
 */
package com.melsarel.soferfibertaxi;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rectangle;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.overlay.Marker;

public class RotableMarker extends Marker {

	/**
	 * Angle in degrees, passed unchanged to Canvas.rotate.
	 */
	private float bearing;

	public RotableMarker(LatLong latLong, Bitmap bitmap, int horizontalOffset, int verticalOffset, float bearing) {
		super(latLong, bitmap, horizontalOffset, verticalOffset);
		this.bearing = bearing;
	}

	@Override
	public synchronized void draw(BoundingBox boundingBox, byte zoomLevel, Canvas canvas, Point topLeftPoint) {

		if (getLatLong() == null || getBitmap() == null || getBitmap().isDestroyed()) {
			return;
		}

		long mapSize = MercatorProjection.getMapSize(zoomLevel, displayModel.getTileSize());
		double pointX = MercatorProjection.longitudeToPixelX(getLatLong().longitude, mapSize);
		double pointY = MercatorProjection.latitudeToPixelY(getLatLong().latitude, mapSize);

		int halfBitmapWidth = getBitmap().getWidth() / 2;
		int halfBitmapHeight = getBitmap().getHeight() / 2;

		// Example: a 40x60 bitmap at point (100,200) relative to the top-left, with zero offsets,
		// gives left 80, top 170, right 120, bottom 230, centred on the point.
		int left = (int) (pointX - topLeftPoint.x - halfBitmapWidth + getHorizontalOffset());
		int top = (int) (pointY - topLeftPoint.y - halfBitmapHeight + getVerticalOffset());
		int right = left + getBitmap().getWidth();
		int bottom = top + getBitmap().getHeight();

		Rectangle bitmapRectangle = new Rectangle(left, top, right, bottom);
		Rectangle canvasRectangle = new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight());

		if (!canvasRectangle.intersects(bitmapRectangle)) {
			return;
		}

		// Rotate the underlying Android canvas around the marker position
		android.graphics.Canvas internalCanvas = AndroidGraphicFactory.getCanvas(canvas);
		// Saving and restoring keeps the rotation from affecting anything drawn later on the same
		// canvas.
		internalCanvas.save();
		// public void rotate (float degrees, float px, float py)
		internalCanvas.rotate(bearing, (float) (pointX - topLeftPoint.x), (float) (pointY - topLeftPoint.y));
		canvas.drawBitmap(getBitmap(), left, top);
		internalCanvas.restore();
	}

	public float getBearing() {
		return bearing;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

}
