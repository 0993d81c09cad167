/*
 * Stands in for the game's Axis: a rotation about one axis, as a JOML quaternion.
 */
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
	Axis ZP = radians -> new Quaternionf().rotationZ(radians);

	Quaternionf rotation(float radians);
}
