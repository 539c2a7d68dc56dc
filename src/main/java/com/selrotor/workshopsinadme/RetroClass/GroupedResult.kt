package com.selrotor.workshopsinadme.RetroClass

/**
 * Represents a grouped result.
 *
 * @property count number of items in this group
 * @property _id group key value
 */
class GroupedResult(val count: Int, val _id: String)
