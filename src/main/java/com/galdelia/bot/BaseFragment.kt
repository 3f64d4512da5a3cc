package com.galdelia.bot

import androidx.fragment.app.Fragment

/**
 * Common base of the app's plain fragments.
 */
open class BaseFragment : Fragment()
