package com.galdelia.bot.pairing

/**
 * ペアリングの状態を示す。
 */
enum class PairingState {
    // 検知中
    PROGRESS,

    // 検知前
    STANDBY,

    //amazonからもう1台パターンの案内
    NEXT_PAIRING_VIA_AMAZON,

    // ショップのビジョンからペアリング確認
    NEED_CONFIRM_PAIRING,

    // アマゾンのビジョンからペアリング確認
    NEED_CONFIRM_PAIRING_AND_SELECT_PLAN,

    // カード登録
    NEED_CONFIRM_CARD_REGISTRATION,

    // どれか分からない状態
    NEED_CONFIRM_ANYTHING,

    // ペアリング完了
    COMPLETED
}
