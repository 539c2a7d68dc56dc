/*
 * Declares CloudUpload as an empty class with no members or behavior.
 */
package com.selrotor.workshopsinadme.Tools

class CloudUpload
