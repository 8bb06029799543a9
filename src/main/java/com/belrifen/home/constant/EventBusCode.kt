package com.belrifen.home.constant

/**
 * Integer code identifying a photo-modified event on the event bus.
 */
class EventBusCode {
    companion object {
        const val MODIFY_PHOTO_CODE = 1000
    }
}
