/*
 * Holds one drug's details as nullable strings, such as name, packing spec, usage, amount, unit
 * and manufacturer.
 */
package com.valbedor.dayishi.clerk.im.drugrec

data class DrugBean(
        var id : String?,
        var cj_type : String?,
        var name : String?,
        var packing_spec : String?,
        var usage_dosage : String?,
        var num : String?,
        var unit : String?,
        var manufacturer : String?,
        var quantity_unit : String?
)
