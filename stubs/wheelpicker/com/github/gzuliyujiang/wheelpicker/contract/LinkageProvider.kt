// Stand-in for the gzuliyujiang wheel picker's LinkageProvider: the data of a three-level
// linkage picker, as this app's providers implement it.
package com.github.gzuliyujiang.wheelpicker.contract

interface LinkageProvider {
    fun firstLevelVisible(): Boolean
    fun thirdLevelVisible(): Boolean
    fun provideFirstData(): List<*>
    fun linkageSecondData(firstIndex: Int): List<*>
    fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<*>
    fun findFirstIndex(firstValue: Any?): Int
    fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int
    fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int
}
