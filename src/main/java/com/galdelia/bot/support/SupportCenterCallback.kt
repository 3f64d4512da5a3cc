/*
 * Positions passed are SupportCenterFragment's TAB_SUPPORT_BOT and TAB_SUPPORT_CENTER.
 */
package com.galdelia.bot.support

/**
 * Implemented by the screen that hosts SupportCenterFragment, so the fragment can move the tabs.
 */
interface SupportCenterCallback {
    fun selectTabAtPos(position: Int)
}
