/*
 * Checks two data classes by writing their private fields through reflection, as a parser would,
 * then comparing their equality and printed form.
 */
package com.privatra.lib.datas

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** CompanyAppObj.equals and ProductObj.toString (their fields are set as a parser would). */
class PrivatraDataTest {
    /**
     * Sets each named field on the receiver. It walks up the class chain to the first class that
     * declares the name, so inherited private fields work too. A name that no class declares makes
     * first() throw, and isAccessible is what allows private fields to be written.
     */
    private fun <T : Any> T.with(vararg fields: Pair<String, Any?>): T = apply {
        for ((name, value) in fields) {
            val owner = generateSequence<Class<*>>(javaClass) { it.superclass }.first { c -> c.declaredFields.any { it.name == name } }
            owner.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
        }
    }

    @Test fun companyAppsAreEqualWhenTheyShareAPackageNameAndTheExactClass() {
        assertEquals(CompanyAppObj().with("packageName" to "com.example.tv"), CompanyAppObj().with("packageName" to "com.example.tv"))
        assertNotEquals(CompanyAppObj().with("packageName" to "com.example.tv"), CompanyAppObj().with("packageName" to "com.example.radio"))
        // Two objects with no package name set are expected to differ, so equality needs a set
        // package name and not just matching nulls.
        assertNotEquals(CompanyAppObj(), CompanyAppObj())
        val subclass = object : CompanyAppObj() {}.with("packageName" to "com.example.tv")
        // An anonymous subclass with the same package name must not equal the base instance,
        // because equality also requires the exact same runtime class.
        assertNotEquals(CompanyAppObj().with("packageName" to "com.example.tv"), subclass)
    }

    @Test fun productPrintsItsFieldsInAlphabeticalOrder() {
        // Fields are set out of name order, so the assertion checks that toString sorts the keys
        // itself and writes them without quotes.
        val product = ProductObj().with("id" to 7, "days" to 30, "name" to "Gold", "beginTime" to "2026-01-01", "endTime" to "2026-01-31")
        assertEquals("{beginTime:2026-01-01,days:30,endTime:2026-01-31,id:7,name:Gold}", product.toString())
    }
}
