/*
 * Feeds a two-level wheel picker from the city result list: the first column shows each result's
 * option, and the second shows the options of the chosen result's children. The third column is
 * hidden and empty, and every index lookup returns 0, so selection starts on the first entries.
 */
package com.lanberix.dianyue.app.wallet.topup

import com.android.chat.rainbow.bean.WithdrawCityResult
import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider

/**
 * 省市界面提供者
 */
class WithdrawCityProvider(private val cityResultList: MutableList<WithdrawCityResult>) :
    LinkageProvider {

    override fun firstLevelVisible(): Boolean {
        return true
    }

    override fun thirdLevelVisible(): Boolean {
        return false
    }

    override fun provideFirstData(): MutableList<String> {
        return cityResultList.map {
            // A null option becomes an empty string so column positions still match list indices.
            it.option ?: ""
        }.toMutableList()
    }

    override fun linkageSecondData(firstIndex: Int): MutableList<String> {
        // The firstIndex must be within cityResultList, and null children give an empty second
        // column.
        return cityResultList[firstIndex].children?.map {
            it.option ?: ""
        }?.toMutableList() ?: arrayListOf()
    }

    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): MutableList<String> {
        return arrayListOf()
    }

    override fun findFirstIndex(firstValue: Any?): Int {
        return 0
    }

    override fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int {
        return 0
    }

    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int {
        return 0
    }

}
