package com.galdelia.bot.api.repository

/**
 * Repository 수행 후 아래 매개변수에 따라 UI 업데이트 처리
 * - isSuccess: 성공 여부
 * - planCode: 조회화 요금정책 코드
 * - isNeedCardRegistration: 카드 등록 필요한지 여부
 * - message: 실패시 메시지 리턴
 */
data class EditPlanResult(
    val isSuccess: Boolean,
    val planCode: String? = null,
    val isNeedCardRegistration: Boolean,
    val message: String? = null
)
