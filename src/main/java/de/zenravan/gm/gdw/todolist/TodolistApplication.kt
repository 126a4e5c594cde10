/*
 * Starts the Spring Boot web application, with component scanning rooted at this package.
 */
package de.zenravan.gm.gdw.todolist

import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.runApplication

@SpringBootApplication
class TodolistApplication

fun main(args: Array<String>) {
    runApplication<TodolistApplication>(*args)
}
