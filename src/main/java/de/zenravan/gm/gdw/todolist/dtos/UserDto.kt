/*
 * Carries a user's email and birthday from a request or form, with validation limits and date
 * parsing applied to the fields.
 */
package de.zenravan.gm.gdw.todolist.dtos

import jakarta.validation.constraints.Email
import jakarta.validation.constraints.PastOrPresent
import jakarta.validation.constraints.Size
import org.springframework.format.annotation.DateTimeFormat
import java.util.Date

class UserDto {
    @field:Email
    @field:Size(min = 5, max = 50)
    var email: String = ""

    /**
     * Parsed from text such as 2000-01-31; a future date fails validation, while null passes.
     */
    @field:DateTimeFormat(pattern = "yyyy-MM-dd")
    @field:PastOrPresent
    var birthday: Date? = null
}
