/*
 * Animates a fade-and-slide on every view held in the groups of animBeans as a ValueAnimator runs.
 * Each frame reads the animated Float and sets each bean's view y and alpha from its stored py and
 * distance. animType picks the direction and the bean type. Types 0 and 1 expect AnimBean2
 * elements, any other value expects AnimBean, and an element of the wrong type fails its cast.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import java.util.ArrayList

class AnimBeansUpdater(
    val animBeans: Array<ArrayList<*>>,
    val animType: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        // As av rises from 0 to 1, types 0 and 2 slide toward py plus distance and fade out, while
        // type 1 and the else branch slide back to py and fade in.
        when (animType) {
            0 -> {
                (anim.animatedValue as Float).also { av ->
                    animBeans.forEach { array ->
                        array.forEach { animBean2 ->
                            animBean2 as AnimBean2
                            // With py 100, distance 50 and av 0.4, y becomes 120 and alpha 0.6.
                            animBean2.view.y = animBean2.py + animBean2.distance * av
                            animBean2.view.alpha = 1 - av
                        }
                    }
                }
            }
            1 -> {
                (anim.animatedValue as Float).also { av ->
                    animBeans.forEach { array ->
                        array.forEach { animBean2 ->
                            animBean2 as AnimBean2
                            // Here the same numbers give y = 100 + 50 × 0.6 = 130 and alpha 0.4,
                            // mirroring type 0.
                            animBean2.view.y = animBean2.py + animBean2.distance * (1 - av)
                            animBean2.view.alpha = av
                        }
                    }
                }
            }
            2 -> {
                (anim.animatedValue as Float).also { av ->
                    animBeans.forEach { array ->
                        array.forEach { animBean ->
                            (animBean as AnimBean).also {
                                it.view.y = it.py + it.distance * av
                                it.view.alpha = 1 - av
                            }
                        }
                    }
                }
            }
            else -> {
                (anim.animatedValue as Float).also { av ->
                    animBeans.forEach { array ->
                        array.forEach { animBean ->
                            (animBean as AnimBean).also {
                                it.view.y = it.py + it.distance * (1 - av)
                                it.view.alpha = av
                            }
                        }
                    }
                }
            }
        }
    }
}
