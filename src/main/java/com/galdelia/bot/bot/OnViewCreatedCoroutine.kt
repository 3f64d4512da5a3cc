/*
 * Logs under the DBG tag, then starts the BoT info task.
 */
package com.galdelia.bot.bot

import timber.log.Timber

internal fun HistoryFragment.onViewCreatedCoroutine() {
    Timber.tag("DBG").d("lifecycleScope.RESUMED")
    startGetBoTInfoTask()
}
