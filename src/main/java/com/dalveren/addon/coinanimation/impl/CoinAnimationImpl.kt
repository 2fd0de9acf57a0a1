/*
 * Supplies CoinAnimationPackage with a CoinAnimationStarter built from the given
 * CoinMultiplierFormatter.
 */
package com.dalveren.addon.coinanimation.impl

import com.dalveren.addon.coinanimation.CoinAnimationPackage
import com.dalveren.app.application.CoinMultiplierFormatter

class CoinAnimationImpl(formatter: CoinMultiplierFormatter) :
    CoinAnimationPackage(CoinAnimationStarter(formatter))
