/*
 * Holds one recommended drug's id, dosage, remarks and usage dosage as strings.
 */
package com.valbedor.dayishi.clerk.im.drugrec.network

data class RecRecords(var drugs_id: String,
                      var dosage: String,
                      var remarks: String,
                      var usage_dosage: String
)
