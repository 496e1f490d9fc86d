/*
 * Empty AppGlideModule subclass that adds no Glide options or components.
 */
package com.zenravik.car.di.module

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule() {
}
