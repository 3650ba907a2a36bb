/*
 * Pairs a status string with DashboardData totals that may be null.
 */
package com.example.vncenterid

data class DashboardResponse(val status: String, val data: DashboardData?)
