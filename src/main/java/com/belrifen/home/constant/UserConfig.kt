/*
 * Declares a class whose companion object holds no members.
 */
package com.belrifen.home.constant

class UserConfig {
    companion object {
    }
}
