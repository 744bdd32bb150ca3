/*
 * A map overlay that, when an item is tapped, shows a balloon with that item's title and snippet
 * and pans the map to the item's point. The balloon view is inflated lazily and added to the
 * MapView only once. Every later tap reuses it, replacing only its texts, bottom margin and inner
 * click handler. Subclasses override onBalloonTap to act when the balloon itself is tapped.
 * hideBalloon only hides the view and never removes it.
 */
package ie.velvinor.torvivan.overlays;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import ie.velvinor.torvivan.R;

/**
 * An overlay whose tapped item shows a balloon (layout balloon_map_overlay) with its title and
 * snippet on the map; a tap on the balloon reaches onBalloonTap, its close button hides it.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;
	/**
	 * Null until the first tap. After that it is kept as a child of mapView for the overlay's
	 * whole life.
	 */
	private View balloonView;
	private int balloonBottomOffset;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
	}

	/**
	 * Room in pixels between the balloon and the point, for the marker.
	 */
	public void setBalloonBottomOffset(int pixels) {
		balloonBottomOffset = pixels;
	}

	@Override
	protected boolean onTap(final int index) {
		Item item = getItem(index);
		if (balloonView == null) {
			// The parent is passed without attaching, so the balloon gets layout params generated
			// by mapView. The cast below relies on those params.
			balloonView = LayoutInflater.from(mapView.getContext()).inflate(R.layout.balloon_map_overlay, mapView, false);
			balloonView.findViewById(R.id.close_img_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideBalloon();
				}
			});
			mapView.addView(balloonView);
		}
		((ViewGroup.MarginLayoutParams) balloonView.getLayoutParams()).bottomMargin = balloonBottomOffset;
		((TextView) balloonView.findViewById(R.id.balloon_item_title)).setText(item.getTitle());
		((TextView) balloonView.findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
		// The listener is replaced on every tap so it captures the current index. Any exception
		// thrown by onBalloonTap is printed and not passed on.
		balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					onBalloonTap(index, mapView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		balloonView.setVisibility(View.VISIBLE);
		mapView.getController().animateTo(item.getPoint());
		// Returning true tells the overlay the tap was consumed.
		return true;
	}

	public void hideBalloon() {
		if (balloonView != null) {
			balloonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called when the balloon of the item at index is tapped; true when the tap was handled.
	 */
	protected boolean onBalloonTap(int index, MapView mapView) throws Exception {
		return false;
	}
}
