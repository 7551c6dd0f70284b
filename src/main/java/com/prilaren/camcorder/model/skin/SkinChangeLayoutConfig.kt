/*
 * A SkinReplace entry of type changeLayout that gathers layout values for the view named by
 * viewId. Only viewId must be given; every other property has a default. The class is open, so it
 * can be subclassed, and it is not a data class, so two instances with equal values are still
 * unequal.
 */
package com.prilaren.camcorder.model.skin

/**
 * Defaults are match_parent for both sizes, empty strings for the eight anchor properties, 0 for
 * all five margins, -1 for both percents and both biases, 1 for both scales and "0:0" for ratio.
 */
open class SkinChangeLayoutConfig(override val type: String = "changeLayout",
                                  override val viewId: String,
                                  val layoutWidth: String = "match_parent",
                                  val layoutHeight: String = "match_parent",
                                  val topToTop: String = "",
                                  val bottomToBottom: String = "",
                                  val startToStart: String = "",
                                  val endToEnd: String = "",
                                  val topToBottom: String = "",
                                  val bottomToTop: String = "",
                                  val startToEnd: String = "",
                                  val endToStart: String = "",
                                  val marginTop: Int = 0,
                                  val marginBottom: Int = 0,
                                  val marginStart: Int = 0,
                                  val marginEnd: Int = 0,
                                  val margin: Int = 0,
                                  val widthPercent: Float = -1f,
                                  val heightPercent: Float = -1f,
                                  val verticalBias: Float = -1f,
                                  val horizontalBias: Float = -1f,
                                  val scaleX: Float = 1f,
                                  val scaleY: Float = 1f,
                                  val ratio: String = "0:0"
) : SkinReplace()
