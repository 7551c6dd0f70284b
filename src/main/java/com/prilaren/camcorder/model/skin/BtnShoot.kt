/*
 * Groups five required string properties, none of them with a default value.
 */
package com.prilaren.camcorder.model.skin

class BtnShoot(val video: String,
               val picture: String,
               val picturePress: String,
               val recording: String,
               val countDown: String)
