/*
 * Fixed set of three layout format values: PAS, FCFS, OTHER.
 */
package com.caldano.gritty.repository.models

enum class LayoutFormat{PAS,FCFS,OTHER}
