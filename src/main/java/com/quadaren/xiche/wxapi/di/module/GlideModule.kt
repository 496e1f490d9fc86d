/*
 * Subclasses AppGlideModule without overriding anything, so Glide's default options apply.
 */
package com.quadaren.xiche.wxapi.di.module

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule()
