/*
 * Offers create, list, read, update and delete for users as a JSON or XML API under /api/v1. Each
 * handler either copies UserDto fields onto a User entity or looks the user up by id through
 * UsersService. An unknown id is reported by throwing a 404 ResponseStatusException.
 */
package de.zenravan.gm.gdw.todolist.controllers

import de.zenravan.gm.gdw.todolist.dtos.UserDto
import de.zenravan.gm.gdw.todolist.models.User
import de.zenravan.gm.gdw.todolist.services.UsersService
import jakarta.validation.Valid
import java.util.UUID
import org.springframework.http.HttpStatus
import org.springframework.http.HttpStatus.NOT_FOUND
import org.springframework.http.MediaType
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

@RestController
@RequestMapping("/api/v1", produces = [MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_XML_VALUE])
class UsersRestController(private val usersService: UsersService) {

    @PostMapping("/users")
    @ResponseStatus(HttpStatus.CREATED)
    fun saveUser(@Valid @RequestBody userDto: UserDto): User {
        // A fresh User gets only email and birthday. That same instance is returned after
        // saveUser, so the 201 response shows whatever state the service left on it.
        val user = User()
        user.email = userDto.email
        user.birthday = userDto.birthday
        usersService.saveUser(user)
        return user
    }

    @GetMapping("/users")
    fun getUsers(): List<User> {
        return usersService.getAllUsers()
    }

    @GetMapping("/users/{id}")
    fun getUser(@PathVariable("id") id: UUID): User {
        val user = usersService.getUserById(id)
        if (user != null) {
            return user
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }

    @PutMapping("/users/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    fun updateUser(@Valid @RequestBody userDto: UserDto, @PathVariable id: UUID) {
        val user = usersService.getUserById(id)
        if (user != null) {
            user.email = userDto.email
            user.birthday = userDto.birthday
            usersService.saveUser(user)
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }

    @DeleteMapping("/users/{id}")
    fun deleteUser(@PathVariable("id") id: UUID) {
        val user = usersService.getUserById(id)
        if (user != null) {
            usersService.deleteUser(user)
        } else {
            throw ResponseStatusException(NOT_FOUND)
        }
    }
}
