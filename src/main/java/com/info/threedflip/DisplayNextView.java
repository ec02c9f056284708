package com.info.threedflip;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the first half of a flip; when it ends, swaps the two views (the one shown goes,
 * the other comes) and turns the new one in from 90 degrees.
 */
public final class DisplayNextView implements Animation.AnimationListener {

	private final boolean isFirstImage;
	private final View image1;
	private final View image2;

	public DisplayNextView(boolean isFirstImage, View image1, View image2) {
		this.isFirstImage = isFirstImage;
		this.image1 = image1;
		this.image2 = image2;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted, so the swap runs on the UI thread after this end callback returns.
		image1.post(new Runnable() {
			@Override
			public void run() {
				View from = isFirstImage ? image1 : image2;
				View to = isFirstImage ? image2 : image1;
				from.setVisibility(View.GONE);
				to.setVisibility(View.VISIBLE);
				// Turns about the centre of the incoming view, from edge-on (-90) to facing (0),
				// over 500 ms.
				Flip3dAnimation rotation = new Flip3dAnimation(-90, 0, to.getWidth() / 2.0f,
						to.getHeight() / 2.0f);
				rotation.setDuration(500);
				// Keeps the final, facing state after the animation ends.
				rotation.setFillAfter(true);
				to.startAnimation(rotation);
			}
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
