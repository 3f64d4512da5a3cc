/*
 * Generic response envelope with a status code, a message and a data payload.
 */
package com.galdelia.bot.api.model

open class ApiResultModel<DataModel>{
	
	var code: Int = 0
	var error_code: String? = null
	
	var message: String? = null
	
	var data: DataModel? = null
	
	/**
	 * True only when code is 0, which is also the default for code.
	 */
	val isSuccess: Boolean get()= code == CODE_SUCCESS
	
	companion object{
		const val CODE_SUCCESS = 0
	}
}
