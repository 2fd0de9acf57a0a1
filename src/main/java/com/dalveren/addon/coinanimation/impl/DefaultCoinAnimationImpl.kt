/*
 * Builds a CoinAnimationPackageV2 whose starter uses a CoinAmountFormatterImpl, so it needs no
 * arguments.
 */
package com.dalveren.addon.coinanimation.impl

import com.dalveren.addon.coinanimation.CoinAnimationPackageV2

class DefaultCoinAnimationImpl : CoinAnimationPackageV2(CoinAnimationStarter(CoinAmountFormatterImpl()))
