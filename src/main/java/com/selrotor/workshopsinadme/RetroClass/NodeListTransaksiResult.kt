package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.GlobalModel.DBTrx

import java.util.ArrayList

/**
 * Standard result of list/find query. (with pagination)
 *
 * @property count current data size.
 * @property data list result.
 * @property cursor pagination index (optional)
 */
class NodeListTransaksiResult(
  val count: Int,
  val data: ArrayList<DBTrx>,
  val cursor: Map<String, Any>? = null
)
