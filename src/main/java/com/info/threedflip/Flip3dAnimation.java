package com.info.threedflip;

/**
 * Flips a view about the Y axis through its centre, from one angle to another, without moving it
 * in depth.
 */
public class Flip3dAnimation extends Rotate3dAnimation {

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		// depthZ 0 gives no depth movement, so reverse makes no difference.
		super(fromDegrees, toDegrees, centerX, centerY, 0.0f, false);
	}
}
