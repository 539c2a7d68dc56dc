/*
 * Holds a grouped list reply: a total count plus the GroupedResult rows.
 */
package com.selrotor.workshopsinadme.RetroClass

import java.util.ArrayList

class NodeListTransaksiGrouped(
  val count: Int,
  val data: ArrayList<GroupedResult>,
)
