/*
 * Five onboarding pages with fixed indexes from 0 to 4, numbered in declaration order.
 */
package com.galdelia.bot.onboarding

/**
 * The onboarding pages in pager order. pageIndex is the pager position and the adapter's view
 * type; LastPage is past the four pages.
 */
enum class OnBoardingPage(val pageIndex: Int) {
    FirstPage(0),
    SecondPage(1),
    ThirdPage(2),
    FourthPage(3),
    LastPage(4)
}
