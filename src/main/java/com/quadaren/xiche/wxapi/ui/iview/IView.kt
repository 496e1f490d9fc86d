/*
 * Declares no members; every view interface in this package extends it as a common supertype.
 */
package com.quadaren.xiche.wxapi.ui.iview

interface IView
