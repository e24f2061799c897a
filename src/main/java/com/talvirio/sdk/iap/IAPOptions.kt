/*
 * Holds the IAP public key, copied from a Builder in the init block; publicKey stays null unless
 * setPublicKey ran before build.
 */
package com.talvirio.sdk.iap

open class IAPOptions(builder: Builder) {
    @JvmField
    var publicKey: String? = null

    class Builder {
        @JvmField
        var publicKey: String? = null
        fun setPublicKey(publicKey: String): Builder {
            this.publicKey = publicKey
            return this
        }

        fun build(): IAPOptions {
            return IAPOptions(this)
        }
    }

    init {
        publicKey = builder.publicKey
    }
}
