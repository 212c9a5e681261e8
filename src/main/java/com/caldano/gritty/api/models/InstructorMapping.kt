/*
 * Converts an instructor API payload into the repository Instructor, filling gaps: a localized
 * role label for a missing name, an empty bio, and the stored theme name when no thumbnail URL
 * exists. JvmName exposes it to Java as InstructorResponseKt.
 */
@file:JvmName("InstructorResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings as ThemePersistence
import com.caldano.gritty.repository.models.Instructor
import app.logging.AppLogger
/**
 * Instructor mapping and extension functions.
 */
fun InstructorResponse.toInstructor(themePersistence: ThemePersistence): Instructor {
    AppLogger.logConversion()
    val context = GrittyApplication.context
    val defaultInstructorName = context.resources.getString(R.string.studio_card_role_instructor)
    val instructorBio = bio ?: ""
    val instructorName = name ?: defaultInstructorName
    val instructorImageUrl = photoUrls?.largeUrl
    val instructorImageBlurHash = photoUrls?.thumbnailUrl ?: themePersistence.getThemeName()
    // Arguments are positional, so their order must match the Instructor constructor's parameters.
    return Instructor(
        id,
        instructorBio,
        instructorName,
        instructorImageUrl,
        instructorImageBlurHash,
        instagramHandle,
        instagramUrl,
        spotifyUrl
    )
}
